package app.startup2;

import actions.StartupAction;

import config.StartupConfig;

import hosts.Host;

import app.modules.ModuleList;

import observers.ObserverWrapper;

import providers.HostProvider;

// Registers the startup action with the shared observer when the class is loaded
public abstract class StartupRegistrar {
  public static volatile ModuleList instance;

  static {
    ObserverWrapper wrapper = ObserverWrapper.shared;
    Host host = HostProvider.current();
    StartupConfig config = new StartupConfig(4);
    wrapper.registry.register(host, new StartupAction(1, config));
  }
}
