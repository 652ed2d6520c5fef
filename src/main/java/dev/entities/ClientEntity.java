package dev.entities;

/**
 * Marks an entity that stands for a client (shown with the client icon).
 */
public interface ClientEntity
{
}
