/*
 * Declares an empty public class with no fields or methods.
 */
package uk.cynolin.parkour;

public class ItemListener
{
}
