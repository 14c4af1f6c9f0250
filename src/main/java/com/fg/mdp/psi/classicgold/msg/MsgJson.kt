/*
 * Holds one top-level read-only integer, TIMEOUT, set to 50000.
 */
package com.fg.mdp.psi.classicgold.msg

val TIMEOUT = 50000
