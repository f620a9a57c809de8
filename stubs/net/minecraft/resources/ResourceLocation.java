// Stand-in for Minecraft's ResourceLocation: an id, of which the path is used.
package net.minecraft.resources;

public class ResourceLocation {

    private final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
