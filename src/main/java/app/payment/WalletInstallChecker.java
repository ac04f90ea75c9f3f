/*
 * Reports whether a package is installed by asking the PackageManager for its info. kind 0 stands
 * for VIPPS and any other kind for SWISH. testMode selects an alternative package name for each.
 * The check gives back a Boolean straight away.
 */
package app.payment;

import android.app.Application;
import android.content.pm.PackageManager;
import app.continuation.Continuation;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

public final class WalletInstallChecker implements PaymentMethodProvider {
    public final int kind;
    public final Application application;
    public final boolean testMode;

    public WalletInstallChecker(Application application, boolean z, int kind) {
        this.kind = kind;
        this.application = application;
        this.testMode = z;
    }

    @Override
    public final PaymentMethodType getPaymentMethodType() {
        switch (this.kind) {
            case 0:
                return PaymentMethodType.VIPPS;
            default:
                return PaymentMethodType.SWISH;
        }
    }

    @Override
    public final Object isInstalled(Continuation continuation) {
        switch (this.kind) {
            case 0:
                try {
                    PackageManager packageManager = application.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the next line means it is installed.
                    packageManager.getPackageInfo(testMode ? "no.dnb.vipps.mt" : "no.dnb.vipps", 0);
                    return Boolean.TRUE;
                } catch (PackageManager.NameNotFoundException unused) {
                    return Boolean.FALSE;
                }
            default:
                try {
                    PackageManager packageManager2 = application.getPackageManager();
                    // Same check as kind 0, using the SWISH package names.
                    packageManager2.getPackageInfo(testMode ? "se.bankgirot.swish.sandbox" : "se.bankgirot.swish", 0);
                    return Boolean.TRUE;
                } catch (PackageManager.NameNotFoundException unused2) {
                    return Boolean.FALSE;
                }
        }
    }
}
