// Stand-in for Minecraft's net.minecraft.world.scores.criteria.ObjectiveCriteria: what an objective counts.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria("dummy", false, RenderType.INTEGER);

    private final boolean readOnly;

    protected ObjectiveCriteria(String name, boolean readOnly, RenderType renderType) {
        // The name and render type are not kept, unlike in Minecraft.
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() { return readOnly; }

    public enum RenderType { INTEGER }
}
