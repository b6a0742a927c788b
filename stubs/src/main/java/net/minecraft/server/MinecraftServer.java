package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

/** Stand-in for Minecraft's server: a queue of tasks for the server thread. */
public class MinecraftServer {
    /**
     * Not thread-safe, unlike Minecraft's own concurrent task queue.
     */
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Queues a task for the server thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks until none is left, as the server's ticks would; a task may queue another. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
