/*
 * Shows the signed-in user's name, number and picture, all read from MyPref, and offers password
 * change and logout. The picture loads through Glide as a circle, with a gray circle shown while
 * loading and when loading fails. Logging out asks for confirmation, clears the stored session
 * through MyPref and restarts at LoginActivity on a fresh task. The action bar is hidden while the
 * fragment is resumed and shown again when it stops.
 */
package id.selrora.presensibmkg.menu_profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.change_password.ChangePassSheet;
import id.selrora.presensibmkg.login.LoginActivity;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.InternetUtils;
import id.selrora.presensibmkg.utils.MyPref;

public class MenuProfile extends Fragment{

    private ImageView pic;
    private TextView nameUser, numberUser;
    private LinearLayout changePas, logOut;
    private MyPref pref;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_profile, container, false);

        pic = view.findViewById(R.id.profilepic);
        nameUser = view.findViewById(R.id.namaUser);
        numberUser = view.findViewById(R.id.numberuser);
        changePas = view.findViewById(R.id.changepascon);
        logOut = view.findViewById(R.id.conlogout);

        // Without a connection an alert is shown, but the screen still builds from the stored
        // values below.
        if (!InternetUtils.isConnectedToInternet(getActivity())){
            DialogUtil.showAlert(getActivity(), getResources().getString(R.string.info_no_koneksi));
        }

        // The logout listener below uses this same instance.
        pref = new MyPref(getActivity());

        nameUser.setText(pref.getKeyUserName());
        numberUser.setText(pref.getKeyUserNumber());
        Glide.with(this)
                .load(pref.getKeyUserPic())
                .apply(new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.cicrle_gray)
                .error(R.drawable.cicrle_gray))
                .into(pic);
        changePas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePassSheet sheet = new ChangePassSheet();
                sheet.show(getFragmentManager(), sheet.getTag());
            }
        });

        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(getResources().getString(R.string.logoutinfo));
                // The dialog can't be closed by back or by an outside touch, so only the two
                // buttons close it.
                dialog.setCancelable(false);
                dialog.setPositiveButton(getResources().getString(R.string.keluar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.logout();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the current activity stack, so
                        // pressing back on the login screen can't return to this profile after
                        // logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
    }
}
