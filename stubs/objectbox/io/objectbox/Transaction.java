/* Stand-in for ObjectBox's Transaction (Arm hosts only, see BoxStore): the in-memory store needs none. */
package io.objectbox;

public class Transaction {
}
