// Stand-in for Fabric Loader (not served here): the main entrypoint that a mod's fabric.mod.json names.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
