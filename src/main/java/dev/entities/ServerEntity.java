package dev.entities;

/**
 * Marks an entity that stands for a server (shown with the server icon).
 */
public interface ServerEntity
{
}
