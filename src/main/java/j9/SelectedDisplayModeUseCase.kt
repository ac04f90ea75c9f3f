package j9

import app.displaymode.DisplayModeStore
import javax.inject.Inject

/** Gives the application the stored display mode. */
class SelectedDisplayModeUseCase @Inject constructor(val store: DisplayModeStore)
