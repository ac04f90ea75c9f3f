/*
 * Runs once, when the class loads, and fills lookup tables that turn enum ordinals into case
 * numbers from 1 upward for AnalyticsSource, AnalyticsScanType, NotificationType and
 * AnalyticsCategory. Slots that are never written stay 0. Each write sits in its own try, so a
 * NoSuchFieldError on one constant leaves the rest of its table filled.
 */
package ch.jalnomex.app.shared.analytics;

import notifications.NotificationType;

// Maps enum ordinals to switch case labels.
public abstract class AnalyticsSwitchMap {
    /**
     * Indexed by AnalyticsSource ordinal: ordinal 0 holds 1 and every other slot stays 0.
     */
    public static final int[] $SwitchMap$ch$jalnomex$app$shared$analytics$AnalyticsSource;

    static {
        // Sized by values().length, so every ordinal of the enum has a slot.
        int[] iArr = new int[AnalyticsSource.values().length];
        $SwitchMap$ch$jalnomex$app$shared$analytics$AnalyticsSource = iArr;
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        // AnalyticsScanType ordinals 0 and 1 map to 1 and 2.
        int[] iArr2 = new int[AnalyticsScanType.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            AnalyticsScanType analyticsScanType = AnalyticsScanType.BARCODE_SCANNER;
            iArr2[1] = 2;
        } catch (NoSuchFieldError unused3) {
        }
        // NotificationType slots 0 to 4 get fixed numbers in the order written, so ordinal 4 gets
        // 4 and ordinal 3 gets 5. The four community types are looked up by ordinal for 6 to 9.
        int[] iArr3 = new int[NotificationType.values().length];
        try {
            iArr3[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            NotificationType notificationType = NotificationType.LIVESHOPPING;
            iArr3[1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            NotificationType notificationType2 = NotificationType.LIVESHOPPING;
            iArr3[2] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            NotificationType notificationType3 = NotificationType.LIVESHOPPING;
            iArr3[4] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            NotificationType notificationType4 = NotificationType.LIVESHOPPING;
            iArr3[3] = 5;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            // The constant's runtime ordinal, not its position in this block, picks the slot.
            iArr3[NotificationType.COMMUNITYBLOGPAGECOMMENTANSWER.ordinal()] = 6;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr3[NotificationType.COMMUNITYNEWANSWERTOQUESTION.ordinal()] = 7;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr3[NotificationType.COMMUNITYNEWCOMMENTONPRODUCTRATING.ordinal()] = 8;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr3[NotificationType.COMMUNITYNEWPOSTINDISCUSSION.ordinal()] = 9;
        } catch (NoSuchFieldError unused12) {
        }
        // AnalyticsCategory ordinals 0 to 3 map to 1 to 4 in order.
        int[] iArr4 = new int[AnalyticsCategory.values().length];
        try {
            iArr4[0] = 1;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            AnalyticsCategory[] categories = AnalyticsCategory.$VALUES;
            iArr4[1] = 2;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            AnalyticsCategory[] categories2 = AnalyticsCategory.$VALUES;
            iArr4[2] = 3;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            AnalyticsCategory[] categories3 = AnalyticsCategory.$VALUES;
            iArr4[3] = 4;
        } catch (NoSuchFieldError unused16) {
        }
    }
}
