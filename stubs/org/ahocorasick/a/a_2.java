/*
 * Stand-in for org.ahocorasick.a.a_2, a type of an Aho-Corasick library that the first commit
 * names only by shortened names (so no registry can serve it); org/ahocorasick/a/a/a.java and
 * b.java use it only as a type.
 */
package org.ahocorasick.a;

public class a_2 {
}
