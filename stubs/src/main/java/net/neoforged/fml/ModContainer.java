// Stand-in for FML's net.neoforged.fml.ModContainer: the loaded mod's identity.
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) { }
}
