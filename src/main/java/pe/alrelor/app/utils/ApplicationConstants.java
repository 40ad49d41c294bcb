/*
 * Declares a public interface that has no members.
 */
package pe.alrelor.app.utils;

public interface ApplicationConstants {
}
