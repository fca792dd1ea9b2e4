// Stand-in for fingerlock's FingerLockManager (the library is not served by any registry, and the
// fingerprint sensor is a device): asks the platform's FingerprintManager for one authentication
// and hands its answer to the given callback until stop() is called.
package com.aitorvs.android.fingerlock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerLockManager {

    private final FingerprintManager fingerprintManager;
    private final FingerprintManager.AuthenticationCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerLockManager(Context context, FingerprintManager.AuthenticationCallback callback) {
        this.fingerprintManager = context.getSystemService(FingerprintManager.class);
        this.callback = callback;
    }

    /** Starts listening to the sensor; false when this device has no fingerprint service. */
    public boolean start() {
        if (fingerprintManager == null) {
            return false;
        }
        stop();
        cancellationSignal = new CancellationSignal();
        final CancellationSignal signal = cancellationSignal;
        fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!signal.isCanceled()) {
                    callback.onAuthenticationError(errorCode, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (!signal.isCanceled()) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (!signal.isCanceled()) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!signal.isCanceled()) {
                    callback.onAuthenticationSucceeded(result);
                }
            }
        }, null);
        return true;
    }

    /** Stops listening; answers that come later are dropped. */
    public void stop() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
