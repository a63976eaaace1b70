// Stand-in for Minecraft (not served here): chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, RED, YELLOW, WHITE, AQUA, BOLD
}
