/*
 * Builds error loggers for the app. A single log dispatcher, made once over a logcat handler,
 * receives the output of every logger, while each injection gets a new ErrorLogger with a new
 * DeviceInfo built on the application context.
 */
package app.di

import analytics.ErrorLogger
import android.content.Context
import app.handler.LogcatLogHandler
import app.imagesearch.LogDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import device.DeviceInfo
import javax.inject.Singleton

/**
 * The error logger's bindings, as AppComponent.createSessionStorage builds it: a new ErrorLogger
 * per request around the one log dispatcher (SwitchingProvider case 2) and a new DeviceInfo.
 * The dispatcher hands each log to the log service's handler (a logcat stand-in here).
 */
@Module
@InstallIn(SingletonComponent::class)
object LoggingModule {

    /**
     * Scoped so that all error loggers hand their logs to the same dispatcher.
     */
    @Provides
    @Singleton
    fun logDispatcher(): LogDispatcher = LogDispatcher(LogcatLogHandler())

    @Provides
    fun deviceInfo(@ApplicationContext context: Context) = DeviceInfo(context)

    @Provides
    fun errorLogger(logger: LogDispatcher, deviceInfo: DeviceInfo) = ErrorLogger(logger, deviceInfo)
}
