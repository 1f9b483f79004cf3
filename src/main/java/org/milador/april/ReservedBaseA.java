/*
 * Declares an empty abstract base type with no members of its own.
 */
package org.milador.april;

public abstract class ReservedBaseA {
}
