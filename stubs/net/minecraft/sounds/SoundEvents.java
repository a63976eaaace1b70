// Stand-in for Minecraft (not served here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {}

    public static final Holder<SoundEvent> UI_BUTTON_CLICK = new Holder<>(new SoundEvent("ui.button.click"));
    public static final SoundEvent SHIELD_BLOCK = new SoundEvent("item.shield.block");
}
