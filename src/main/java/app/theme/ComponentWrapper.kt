package app.theme

/**
 * Holds one value for every themed component.
 */
public class ComponentWrapper(

    /**
     * A [AppTopBarColors] instance.
     */
    public val appTopBar: AppTopBarColors,

    /**
     * A [AvatarColors] instance.
     */
    public val avatar: AvatarColors,

    /**
     * A [ButtonColors] instance.
     */
    public val button: ButtonColors,

    /**
     * A [CardColors] instance.
     */
    public val card: CardColors,

    /**
     * A [CarouselDotsColors] instance.
     */
    public val carouselDots: CarouselDotsColors,

    /**
     * A [DividerColors] instance.
     */
    public val divider: DividerColors,

    /**
     * A [DotAddedColors] instance.
     */
    public val dotAdded: DotAddedColors,

    /**
     * A [DotCountColors] instance.
     */
    public val dotCount: DotCountColors,

    /**
     * A [DotEmptyColors] instance.
     */
    public val dotEmpty: DotEmptyColors,

    /**
     * A [GlobalColors] instance.
     */
    public val global: GlobalColors,

    /**
     * A [HeaderBarColors] instance.
     */
    public val headerBar: HeaderBarColors,

    /**
     * A [IconButtonColors] instance.
     */
    public val iconButton: IconButtonColors,

    /**
     * A [InputFieldColors] instance.
     */
    public val inputField: InputFieldColors,

    /**
     * A [LabelColors] instance.
     */
    public val label: LabelColors,

    /**
     * A [LinkButtonColors] instance.
     */
    public val linkButton: LinkButtonColors,

    /**
     * A [NavigationBarColors] instance.
     */
    public val navigationBar: NavigationBarColors,

    /**
     * A [NavigationBarSingleColors] instance.
     */
    public val navigationBarSingle: NavigationBarSingleColors,

    /**
     * A [NavigationBarSingleBigColors] instance.
     */
    public val navigationBarSingleBig: NavigationBarSingleBigColors,

    /**
     * A [PopoverMobileColors] instance.
     */
    public val popoverMobile: PopoverMobileColors,

    /**
     * A [PushNotificationsIllustrationColors] instance.
     */
    public val pushNotificationsIllustration: PushNotificationsIllustrationColors,

    /**
     * A [RadioButton] instance.
     */
    public val radioButton: RadioButton,

    /**
     * A [SelectorColors] instance.
     */
    public val selector: SelectorColors,

    /**
     * A [SheetColors] instance.
     */
    public val sheet: SheetColors,

    /**
     * A [SpinnerColors] instance.
     */
    public val spinner: SpinnerColors,

    /**
     * A [ThemeSelectorColors] instance.
     */
    public val themeSelector: ThemeSelectorColors,

    /**
     * A [ToggleColors] instance.
     */
    public val toggle: ToggleColors,

    /**
     * A [Widget] instance.
     */
    public val widget: Widget
) {

    /**
     * Compares this object with another object for
     * equality.
     *
     * @param other The object to compare.
     *
     * @return Returns *true* (if [other] and *this*
     * reference to the same object or contain all equal properties).
     */
    override fun equals(
        other: Any?
    ): Boolean {
        // The identity check comes first, so a wrapper compared with itself returns true without
        // visiting all 27 properties.
        if (this === other) return true
        // Null and any other type are unequal. The class is final, so this check also rules out
        // subclasses.
        if (other !is ComponentWrapper) {
            return false
        }
        // Each property uses its own type's equals, and the first mismatch returns false. A new
        // constructor property needs a line here, in hashCode and in toString; otherwise two
        // wrappers differing only in it would compare equal.
        if (this.appTopBar != other.appTopBar) return false
        if (this.avatar != other.avatar) return false
        if (this.button != other.button) return false
        if (this.card != other.card) return false
        if (this.carouselDots != other.carouselDots) return false
        if (this.divider != other.divider) return false
        if (this.dotAdded != other.dotAdded) return false
        if (this.dotCount != other.dotCount) return false
        if (this.dotEmpty != other.dotEmpty) return false
        if (this.global != other.global) return false
        if (this.headerBar != other.headerBar) return false
        if (this.iconButton != other.iconButton) return false
        if (this.inputField != other.inputField) return false
        if (this.label != other.label) return false
        if (this.linkButton != other.linkButton) return false
        if (this.navigationBar != other.navigationBar) return false
        if (this.navigationBarSingle != other.navigationBarSingle) return false
        if (this.navigationBarSingleBig != other.navigationBarSingleBig) return false
        if (this.popoverMobile != other.popoverMobile) return false
        if (this.pushNotificationsIllustration != other.pushNotificationsIllustration) return false
        if (this.radioButton != other.radioButton) return false
        if (this.selector != other.selector) return false
        if (this.sheet != other.sheet) return false
        if (this.spinner != other.spinner) return false
        if (this.themeSelector != other.themeSelector) return false
        if (this.toggle != other.toggle) return false
        if (this.widget != other.widget) return false

        // Reached only when all 27 properties match.
        return true
    }

    /**
     * Calculates a hash code for this object.
     *
     * @return Returns an [Int] as object hash code.
     */
    override fun hashCode(): Int {
        // Must combine exactly the properties compared in equals, so that equal wrappers always
        // get equal hash codes.
        var result = this.appTopBar.hashCode()
        // Each step multiplies by 31 and then adds, so property order changes the result. With
        // appTopBar hashing to 2 and avatar to 5, the first two steps give 2 * 31 + 5 = 67. Int
        // overflow wraps silently, which still gives a usable hash.
        result = result * 31 + this.avatar.hashCode()
        result = result * 31 + this.button.hashCode()
        result = result * 31 + this.card.hashCode()
        result = result * 31 + this.carouselDots.hashCode()
        result = result * 31 + this.divider.hashCode()
        result = result * 31 + this.dotAdded.hashCode()
        result = result * 31 + this.dotCount.hashCode()
        result = result * 31 + this.dotEmpty.hashCode()
        result = result * 31 + this.global.hashCode()
        result = result * 31 + this.headerBar.hashCode()
        result = result * 31 + this.iconButton.hashCode()
        result = result * 31 + this.inputField.hashCode()
        result = result * 31 + this.label.hashCode()
        result = result * 31 + this.linkButton.hashCode()
        result = result * 31 + this.navigationBar.hashCode()
        result = result * 31 + this.navigationBarSingle.hashCode()
        result = result * 31 + this.navigationBarSingleBig.hashCode()
        result = result * 31 + this.popoverMobile.hashCode()
        result = result * 31 + this.pushNotificationsIllustration.hashCode()
        result = result * 31 + this.radioButton.hashCode()
        result = result * 31 + this.selector.hashCode()
        result = result * 31 + this.sheet.hashCode()
        result = result * 31 + this.spinner.hashCode()
        result = result * 31 + this.themeSelector.hashCode()
        result = result * 31 + this.toggle.hashCode()
        // The last property added; any new property must be folded in after the existing ones in
        // the same way.
        result = result * 31 + this.widget.hashCode()

        return result
    }

    /**
     * Gets a string representation of *this* object.
     *
     * @return Returns a string representing *this* object.
     */
    override fun toString(): String {
        // Lists every property through its own toString, so nested component output makes this
        // string long.
        return "Wrapper(" +
            "appTopBar=${this.appTopBar}, " +
            "avatar=${this.avatar}, " +
            "button=${this.button}, " +
            "card=${this.card}, " +
            "carouselDots=${this.carouselDots}, " +
            "divider=${this.divider}, " +
            "dotAdded=${this.dotAdded}, " +
            "dotCount=${this.dotCount}, " +
            "dotEmpty=${this.dotEmpty}, " +
            "global=${this.global}, " +
            "headerBar=${this.headerBar}, " +
            "iconButton=${this.iconButton}, " +
            "inputField=${this.inputField}, " +
            "label=${this.label}, " +
            "linkButton=${this.linkButton}, " +
            "navigationBar=${this.navigationBar}, " +
            "navigationBarSingle=${this.navigationBarSingle}, " +
            "navigationBarSingleBig=${this.navigationBarSingleBig}, " +
            "popoverMobile=${this.popoverMobile}, " +
            "pushNotificationsIllustration=${this.pushNotificationsIllustration}, " +
            "radioButton=${this.radioButton}, " +
            "selector=${this.selector}, " +
            "sheet=${this.sheet}, " +
            "spinner=${this.spinner}, " +
            "themeSelector=${this.themeSelector}, " +
            "toggle=${this.toggle}, " +
            "widget=${this.widget}" +
            ")"
    }
}
