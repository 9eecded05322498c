/*
 * A ModelBase subtype that adds no fields or methods of its own.
 */
package com.bridefen.android.models;

public class VcPayStatus extends ModelBase {
}
