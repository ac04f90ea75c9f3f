/*
 * Supplies the current ZendaViaState through a single getter.
 */
package app.webbridge;

public interface AssistantStateProvider {
    ZendaViaState getState();
}
