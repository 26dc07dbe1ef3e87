/*
 * Lists the material choices for emissivity; MyBean stores one, and Gson saves it by constant
 * name.
 */
package com.solletor.hongwai;

public enum MyEmissivity {
    manual_entry,
    skin,
    pcb,
    concrete,
    ceramic,
    rubber,
    paint,
    wood,
    asphalt,
    brick,
    sand,
    soil,
    cotton,
    cardboard,
    white_paper,
    water
}
