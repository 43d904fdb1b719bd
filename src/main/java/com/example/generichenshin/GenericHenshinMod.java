/*
 * Entry point. It loads per-player settings from the config folder, registers two server-to-client
 * animation packets on the mod bus, and hooks three game events on NeoForge's bus. When a
 * different item enters a server player's feet slot, a Kuuga henshin is tried, and a Ryuki one is
 * tried only if Kuuga's tryHenshin returns false. Every server player tick advances both
 * controllers, Kuuga first. On logout the Ryuki off-hand item is given back before both
 * controllers forget the player.
 */
package com.example.generichenshin;

import com.example.generichenshin.compat.KrcCompat;
import com.example.generichenshin.config.HenshinConfig;
import com.example.generichenshin.kuuga.KuugaHenshinController;
import com.example.generichenshin.network.PlayerAnimationPacket;
import com.example.generichenshin.network.StopPlayerAnimationPacket;
import com.example.generichenshin.ryuki.RyukiHenshinController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's start: loads the config, registers the animation packets, wires the henshin controllers. */
@Mod("generichenshin")
public final class GenericHenshinMod {

    /**
     * Shared logger; HenshinConfig writes its read failures here.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("generichenshin");

    public GenericHenshinMod(IEventBus modEventBus) {
        // The settings are loaded before any listener is added, so every handler below sees the
        // file's settings.
        HenshinConfig.load(FMLPaths.CONFIGDIR.get().resolve("generichenshin.json"));
        // Payload registration is a mod-bus event, while the game events below go to
        // NeoForge.EVENT_BUS.
        modEventBus.addListener(GenericHenshinMod::registerPayloads);
        NeoForge.EVENT_BUS.addListener(GenericHenshinMod::onEquipmentChange);
        NeoForge.EVENT_BUS.addListener(GenericHenshinMod::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(GenericHenshinMod::onLogout);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version string that both sides of a connection compare; both packets
        // travel only from server to client.
        event.registrar("1")
                .playToClient(PlayerAnimationPacket.TYPE, PlayerAnimationPacket.STREAM_CODEC, PlayerAnimationPacket::handle)
                .playToClient(StopPlayerAnimationPacket.TYPE, StopPlayerAnimationPacket.STREAM_CODEC, StopPlayerAnimationPacket::handle);
    }

    /** A belt put into the FEET slot starts a henshin: Kuuga first, then Ryuki. */
    private static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Client-side players and every slot other than FEET are ignored.
        if (!(event.getEntity() instanceof ServerPlayer p) || event.getSlot() != EquipmentSlot.FEET) return;
        // A stack of the same item replacing the old one starts nothing, for example the same belt
        // with changed custom data.
        if (event.getTo().getItem() == event.getFrom().getItem()) return;
        // initial is true while the belt lacks the used mark; the tests show such a belt summons
        // new armor, while a used one moves the armor out of the inventory.
        boolean initial = !KrcCompat.isBeltUsed(event.getTo());
        // Ryuki is tried only when Kuuga declines, so one belt change starts at most one henshin.
        if (!KuugaHenshinController.tryHenshin(p, initial)) RyukiHenshinController.tryHenshin(p, initial);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        KuugaHenshinController.tick(p);
        RyukiHenshinController.tick(p);
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // The off hand is returned before the controllers clear the player; the tests expect the
        // shield back in slot 40 after a logout during the lock.
        RyukiHenshinController.restoreOffHand(p);
        KuugaHenshinController.clear(p.getUUID());
        RyukiHenshinController.clear(p.getUUID());
    }
}
