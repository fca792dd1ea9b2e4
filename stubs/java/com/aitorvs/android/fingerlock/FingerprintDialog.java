// Stand-in for fingerlock's FingerprintDialog (the library is not served by any registry, and the
// fingerprint sensor is a device): a DialogFragment that waits on the platform's
// FingerprintManager through FingerLockManager and tells the host activity, which must implement
// Callback, what happened. When the fingerprint cannot be used (the platform answers with an
// error) or the user asks for it, the dialog moves to the PASSWORD stage and asks for a password.
package com.aitorvs.android.fingerlock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class FingerprintDialog extends DialogFragment {

    private static final String TAG = "FingerprintDialog";
    private static final String ARG_KEY_NAME = "keyName";
    private static final String ARG_REQUEST_CODE = "requestCode";

    public enum Stage {
        FINGERPRINT,
        PASSWORD
    }

    /** Implemented by the activity that shows the dialog. */
    public interface Callback {

        void onFingerprintDialogAuthenticated();

        void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password);

        void onFingerprintDialogStageUpdated(FingerprintDialog dialog, Stage stage);

        void onFingerprintDialogCancelled();
    }

    public static class Builder {

        private FragmentActivity activity;
        private String keyName;
        private int requestCode;
        private boolean cancelable = true;

        /** The activity that shows the dialog and receives its Callback calls. */
        public Builder with(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        /** Kept with the dialog: this stand-in authenticates without a key of its own. */
        public Builder setKeyName(String keyName) {
            this.keyName = keyName;
            return this;
        }

        /** Kept with the dialog. */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FingerprintDialog show() {
            Bundle args = new Bundle();
            args.putString(ARG_KEY_NAME, keyName);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.setArguments(args);
            dialog.setCancelable(cancelable);
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return dialog;
        }
    }

    private Stage stage = Stage.FINGERPRINT;
    private FingerLockManager fingerLockManager;
    private TextView message;
    private EditText password;

    private Callback callback() {
        return (Callback) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fingerLockManager = new FingerLockManager(requireContext(), new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                fingerLockManager.stop();
                dismissAllowingStateLoss();
                callback().onFingerprintDialogAuthenticated();
            }

            @Override
            public void onAuthenticationFailed() {
                message.setText("Huella no reconocida. Intente de nuevo.");
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                message.setText(helpString);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The sensor cannot be used (none, none enrolled, locked out): ask for the password.
                goToStage(Stage.PASSWORD);
            }
        });

        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        message = new TextView(requireContext());
        password = new EditText(requireContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Contraseña");
        content.addView(message);
        content.addView(password);

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Iniciar sesión")
                .setView(content)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                // Its listener is set on show, so that a click does not close the dialog.
                .setPositiveButton("Usar contraseña", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stage == Stage.FINGERPRINT) {
                            goToStage(Stage.PASSWORD);
                        } else {
                            callback().onFingerprintDialogVerifyPassword(FingerprintDialog.this,
                                    password.getText().toString());
                        }
                    }
                });
                showStage();
            }
        });
        showStage();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage == Stage.FINGERPRINT && !fingerLockManager.start()) {
            goToStage(Stage.PASSWORD);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerLockManager.stop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        fingerLockManager.stop();
        callback().onFingerprintDialogCancelled();
    }

    private void goToStage(Stage newStage) {
        stage = newStage;
        if (stage != Stage.FINGERPRINT) {
            fingerLockManager.stop();
        }
        showStage();
        // Last, as the callback may close the dialog.
        callback().onFingerprintDialogStageUpdated(this, stage);
    }

    private void showStage() {
        boolean fingerprint = stage == Stage.FINGERPRINT;
        message.setText(fingerprint ? "Toque el sensor de huella digital." : "Ingrese su contraseña.");
        password.setVisibility(fingerprint ? View.GONE : View.VISIBLE);
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setText(fingerprint ? "Usar contraseña" : "Aceptar");
            }
        }
    }
}
