// Stand-in for Minecraft's Level: its entities, players and solid blocks, and box collision.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private final boolean clientSide;
    protected final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }

    /**
     * This always accepts the entity and fires no join event, unlike Minecraft's.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && e.getBoundingBox().intersects(area) && filter.test(e)) found.add(e);
        }
        return found;
    }

    /** Makes the block at pos a full solid cube. */
    public void setSolidBlock(BlockPos pos) { solidBlocks.add(pos); }

    /** True when no solid block overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only solid cubes count here; Minecraft also checks entity shapes and the world border.
        for (BlockPos pos : solidBlocks) {
            if (box.intersects(new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1))) return false;
        }
        return true;
    }

    /** The nearest solid block face the ray hits, else a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 best = null;
        for (BlockPos pos : solidBlocks) {
            Vec3 hit = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1).clip(from, to).orElse(null);
            if (hit != null && (best == null || from.distanceToSqr(hit) < from.distanceToSqr(best))) best = hit;
        }
        // The hit carries no face or block position, unlike Minecraft's.
        return best != null ? new BlockHitResult(best, false) : new BlockHitResult(to, true);
    }
}
