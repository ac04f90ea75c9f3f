/*
 * Abstract supertype with no members that gathers the listed injector and entry-point interfaces
 * into one type.
 */
package app.di;

import ch.jalnomex.app.main.presentation.MainPresentable;
import ch.jalnomex.app.notification.DGMessagingService;

public abstract class BaseComponent implements AppInjector, MainPresentable, DGMessagingService.ServiceEntryPoint, lo.a_2,
        oo.c_2, oo.h_2, ro.a_2 {
}
