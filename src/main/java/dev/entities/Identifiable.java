package dev.entities;

/**
 * An entity that carries an identity by which it is found again.
 */
public interface Identifiable
{
   /**
    * The value by which this entity is found again.
    */
   Object getIdentity();
}
