/*
 * Bottom sheet where the user types the old password and the new one twice, checks them locally,
 * and then asks ChangePasPresenter to send the change. The presenter reports back through
 * ChangePasView. On success the new password is stored in MyPref and the sheet closes. When the
 * server answers 401, RefreshToken renews the session and onSuccessRefresh resends the same
 * request with whatever the fields hold at that moment.
 */
package id.selrora.presensibmkg.change_password;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.change_password.presenter.ChangePasPresenter;
import id.selrora.presensibmkg.change_password.presenter.ChangePasView;
import id.selrora.presensibmkg.service.API;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.MyPref;
import id.selrora.presensibmkg.utils.RefreshToken;

/**
 * Acts as both the presenter's view and the token refresher's callback, so a refresh can chain
 * back into the same request.
 */
public class ChangePassSheet extends BottomSheetDialogFragment implements ChangePasView, RefreshToken.RefreshTokenView {

    private TextInputEditText oldPas, newPas, newRePas;
    private Button btUbah;
    private TextInputLayout layNew, layNewRe;
    private MyPref pref;
    private ChangePasPresenter presenter;

    public ChangePassSheet() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_pass_sheet, container, false);

        // Resizes the sheet when the keyboard opens so the lower fields and the button stay
        // reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        oldPas = view.findViewById(R.id.etoldpas);
        newPas = view.findViewById(R.id.etnewpas);
        newRePas = view.findViewById(R.id.etnewrepas);
        layNew = view.findViewById(R.id.laynewpassword);
        layNewRe = view.findViewById(R.id.laynewrepassword);
        btUbah = view.findViewById(R.id.btchangepass);
        pref = new MyPref(getActivity());
        presenter = new ChangePasPresenter(getActivity(), this);

        btUbah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the old and new fields are tested for empty; an empty confirmation field
                // with a non-empty new password fails the equality test below and is shown as a
                // mismatch.
                if (oldPas.getText().toString().isEmpty() || newPas.getText().toString().isEmpty()) {
                    DialogUtil.showAlert(getActivity(), getResources().getString(R.string.not_empty));
                } else if (!newPas.getText().toString().equals(newRePas.getText().toString())) {
                    // Both new-password layouts are flagged, because either field may hold the
                    // typo.
                    layNew.setErrorEnabled(true);
                    layNewRe.setErrorEnabled(true);
                    layNew.setError(getResources().getString(R.string.pass_not_match));
                    layNewRe.setError(getResources().getString(R.string.pass_not_match));
                } else {
                    presenter.changePas(API.GET_CHANGE_PASSWORD, oldPas.getText().toString(),
                            newPas.getText().toString());
                }
            }
        });

        // Editing either new-password field clears the mismatch errors on both, so a stale error
        // does not stay after a correction.
        newPas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                layNew.setErrorEnabled(false);
                layNewRe.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        newRePas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                layNewRe.setErrorEnabled(false);
                layNew.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onSuccessChangePas(String message) {
        // The saved value is read from the field when the response arrives, so it matches what was
        // sent only if the field was not edited meanwhile.
        pref.setKeyLoginPassword(newPas.getText().toString());
        DialogUtil.showAlert(getActivity(), message);
        dismiss();
    }

    @Override
    public void onFailedChangePas(String message) {
        DialogUtil.showAlert(getActivity(), message);
    }

    @Override
    public void onFailedBcsTokenExp() {
        // A new refresher is built per expiry; it calls onSuccessRefresh when it finishes.
        RefreshToken refreshToken = new RefreshToken(getActivity(), this);
        refreshToken.refreshToken();
    }

    @Override
    public void onSuccessRefresh() {
        // Retries with the current field values; a second 401 would start another refresh.
        presenter.changePas(API.GET_CHANGE_PASSWORD, oldPas.getText().toString(),
                newPas.getText().toString());
    }
}
