/*
 * Extends FileUploadInterceptor without adding or overriding any members.
 */
package app.ui.panel;

import al.FileUploadInterceptor;

public final class DefaultPanel extends FileUploadInterceptor {
}
