// Stand-in for Minecraft's chat component.
package net.minecraft.network.chat;

public record Component(String getString) {
    public static Component literal(String text) { return new Component(text); }
    @Override public String toString() { return getString; }
}
