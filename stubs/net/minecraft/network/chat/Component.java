// Stand-in for Minecraft (not served here): chat text built from parts, each with its styles.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final List<Component> parts = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component empty() {
        return new Component("");
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component append(Component part) {
        parts.add(part);
        return this;
    }

    public Component withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    /** The plain text, without styles, as the console prints it. */
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        parts.forEach(part -> out.append(part.getString()));
        return out.toString();
    }
}
