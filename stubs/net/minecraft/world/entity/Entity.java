// Stand-in for Minecraft's Entity: id, UUID, level, position, look, box, pose and NeoForge data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean removed;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Both view rotations ignore partialTick here, where Minecraft blends from the previous tick's
     * angle unless partialTick is 1.
     */
    public float getViewYRot(float partialTick) { return yRot; }
    public float getViewXRot(float partialTick) { return xRot; }

    /** Unit look vector from pitch and yaw, Minecraft's convention (yaw 0 looks +Z). */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(getViewXRot(partialTick)), yaw = Math.toRadians(-getViewYRot(partialTick));
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * The position is not blended by partialTick here, unlike Minecraft's, which blends from the
     * previous tick's position.
     */
    public Vec3 getEyePosition(float partialTick) { return position.add(0, eyeHeight, 0); }
    public Vec3 getEyePosition() { return getEyePosition(1.0F); }
    public float getEyeHeight() { return eyeHeight; }

    public AABB getBoundingBox() { return dimensions.makeBoundingBox(position); }
    public float getBbHeight() { return dimensions.height(); }
    public float getBbWidth() { return dimensions.width(); }

    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    /** Recomputes the size and lets NeoForge's EntityEvent.Size change it, as the game does. */
    public void refreshDimensions() {
        EntityDimensions old = dimensions;
        EntityDimensions fresh = getDimensions(pose);
        EntityEvent.Size event = NeoForge.EVENT_BUS.post(new EntityEvent.Size(this, pose, old, fresh));
        dimensions = event.getNewSize();
        eyeHeight = dimensions.eyeHeight();
    }

    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    /**
     * Minecraft's base Entity returns false here, and only subclasses such as LivingEntity tie it
     * to removal; this stub makes every entity pickable until removed.
     */
    public boolean isPickable() { return !removed; }

    // NeoForge's IAttachmentHolder part of Entity.
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.createDefault(this));
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        @SuppressWarnings("unchecked") T old = (T) attachments.put(type.get(), data);
        return old;
    }

    /** Saves the serializable attachments, as the entity's save data does. */
    public CompoundTag serializeAttachments(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, data) -> type.write(tag, data, registries));
        return tag;
    }

    public void deserializeAttachments(HolderLookup.Provider registries, CompoundTag tag) {
        for (AttachmentType<?> type : AttachmentType.all()) {
            Object data = type.read(this, tag, registries);
            if (data != null) attachments.put(type, data);
        }
    }
}
