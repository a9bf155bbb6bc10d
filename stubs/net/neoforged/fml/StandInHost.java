// Stand-in host doing NeoForge's part for a client with its integrated server: finds the @Mod class and
// the @EventBusSubscriber classes on the classpath, constructs the mod with its mod bus and container,
// registers the subscribers on their bus, posts the registration and setup events, then runs a world
// (server and client level, one player on each side) and the frame, tick, screen and logout events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInHost {
    public static IEventBus modBus;
    public static ModContainer container;
    public static Object mod;
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    public static final List<ResourceLocation> ADVANCEMENTS = new ArrayList<>();
    public static MinecraftServer server;
    public static ServerPlayer serverPlayer;

    private StandInHost() {}

    /** Loads the mod once: construct, register subscribers, post registration and setup events, load client configs. */
    public static synchronized void load() throws Exception {
        if (mod != null) return;
        new Minecraft();
        modBus = BusBuilder.builder().build();
        Class<?> modClass = null;
        for (Class<?> c : scanClasses()) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                SUBSCRIBERS.add(c);
            }
            // Only the last @Mod class found is kept, while NeoForge builds every mod it finds.
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class on the classpath");
        container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Only these three registries get a RegisterEvent, while NeoForge posts one for each
        // registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.MENU, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        ModConfig.loadAll(ModConfig.Type.COMMON);
        ModConfig.loadAll(ModConfig.Type.CLIENT);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.AddLayers());
    }

    /** Starts the integrated server (server configs, advancements) and joins it with a client player; returns the server's player. */
    public static ServerPlayer joinWorld() {
        server = new MinecraftServer();
        ModConfig.loadAll(ModConfig.Type.SERVER);
        ADVANCEMENTS.forEach(server.getAdvancements()::load);
        PacketDistributor.serverLevel = server.overworld();
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level);
        serverPlayer = new ServerPlayer(server.overworld());
        serverPlayer.setUUID(mc.player.getUUID());
        mc.player.setId(serverPlayer.getId());
        mc.level.addFreshEntity(mc.player);
        server.overworld().addFreshEntity(serverPlayer);
        return serverPlayer;
    }

    /** Another player joins: its server player and its copy in the client level, same UUID. */
    public static ServerPlayer addOtherPlayer() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer other = new ServerPlayer(server.overworld());
        Player remote = new net.minecraft.client.player.AbstractClientPlayer(mc.level);
        remote.setUUID(other.getUUID());
        remote.setId(other.getId());
        mc.level.addFreshEntity(remote);
        server.overworld().addFreshEntity(other);
        return other;
    }

    public static void clientTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame: RenderFrameEvent, each visible player's world render (camera-relative at its feet), then the open screen. */
    public static GuiGraphics renderFrame(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(mc.getTimer()));
        if (mc.level != null) {
            Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
            for (Player player : mc.level.players()) {
                if (player == mc.player && mc.options.getCameraType() == CameraType.FIRST_PERSON) continue;
                PoseStack poseStack = new PoseStack();
                Vec3 pos = player.position().subtract(camera);
                poseStack.translate(pos.x, pos.y, pos.z);
                renderPlayer(player, poseStack, partialTick);
            }
        }
        // The screen is drawn with the mouse at 0,0, not at the cursor's position.
        return mc.screen == null ? null : drawScreen(0, 0, partialTick);
    }

    /** A player render as the entity renderer posts it; also used for a paper doll. */
    public static void renderPlayer(Player player, PoseStack poseStack, float partialTick) {
        // The buffer source returns null for every render type, so a listener that draws here gets
        // no buffer, unlike the game's renderer.
        RenderPlayerEvent.Pre pre = new RenderPlayerEvent.Pre(player, partialTick, poseStack, type -> null, 0xF000F0);
        if (!NeoForge.EVENT_BUS.post(pre).isCanceled()) {
            NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTick, poseStack, type -> null, 0xF000F0));
        }
    }

    /** Draws the open screen with NeoForge's render events around it. */
    public static GuiGraphics drawScreen(int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics();
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(mc.screen, graphics, mouseX, mouseY, partialTick)).isCanceled()) {
            mc.screen.render(graphics, mouseX, mouseY, partialTick);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.screen, graphics, mouseX, mouseY, partialTick));
        }
        return graphics;
    }

    /** A mouse press on the open screen, with NeoForge's pre event first. */
    public static boolean click(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(mc.screen, mouseX, mouseY, button)).isCanceled()) return true;
        return mc.screen.mouseClicked(mouseX, mouseY, button);
    }

    /** The client leaves: LoggingOut, the server player's logout, then no level or player. */
    public static void logout() {
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.setScreen(null);
        if (serverPlayer != null) serverPlayer.disconnect();
        mc.player = null;
        mc.level = null;
    }

    /** Every class in the classes folder (the mod and the stand-ins), without initialising them; notes advancement files. */
    private static List<Class<?>> scanClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = StandInHost.class.getClassLoader();
        // The folder the mod and the stand-ins are compiled into.
        Path root = Path.of(StandInHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.toList()) {
                String rel = root.relativize(file).toString().replace('\\', '/');
                if (rel.endsWith(".class") && !rel.contains("$") && !rel.endsWith("module-info.class")) {
                    classes.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, loader));
                } else if (rel.matches("data/[^/]+/advancement/.+\\.json")) {
                    String[] parts = rel.split("/", 4);
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
                    if (!ADVANCEMENTS.contains(id)) ADVANCEMENTS.add(id);
                }
            }
        }
        return classes;
    }

    /** The README's start command: load the mod, join a world and print what was registered. */
    public static void main(String[] args) throws Exception {
        load();
        joinWorld();
        System.out.println("Loaded mod " + container.getModId() + " (" + mod.getClass().getName() + ")");
        ModConfig.REGISTERED.forEach(c -> System.out.println("  config   " + c.getType() + " " + c.getFileName() + " loaded"));
        PayloadRegistrar.REGISTERED.forEach((id, r) -> System.out.println("  payload  " + id + (r.toClient() ? " -> client" : " -> server")));
        BuiltInRegistries.MENU.keySet().forEach(id -> System.out.println("  menu     " + id));
        NeoForgeRegistries.ATTACHMENT_TYPES.keySet().forEach(id -> System.out.println("  attach   " + id));
        SUBSCRIBERS.forEach(c -> System.out.println("  events   " + c.getName()));
        ADVANCEMENTS.forEach(id -> System.out.println("  advancement " + id + (server.getAdvancements().get(id) != null ? " loaded" : "")));
        System.out.println("  config screen " + (container.getCustomExtension(net.neoforged.neoforge.client.gui.IConfigScreenFactory.class).isPresent() ? "registered" : "missing"));
        clientTick();
        renderFrame(1.0F);
        logout();
        System.out.println("World joined, one tick and frame run, logged out.");
    }
}
