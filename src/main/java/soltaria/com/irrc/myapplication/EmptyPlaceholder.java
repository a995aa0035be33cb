/*
 * Declares an empty package-private class with no members.
 */
package soltaria.com.irrc.myapplication;

class EmptyPlaceholder {}
