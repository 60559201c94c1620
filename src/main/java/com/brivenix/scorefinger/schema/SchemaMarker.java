/*
 * Declares no methods or constants, so implementing it adds only the type.
 */
package com.brivenix.scorefinger.schema;

public interface SchemaMarker {
}
