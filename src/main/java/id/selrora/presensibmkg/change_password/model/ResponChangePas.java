/*
 * Read-only holder for a password-change reply: a status string and a message.
 */
package id.selrora.presensibmkg.change_password.model;

public class ResponChangePas {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
