/*
 * One row: a title code that picks its styling, a label and four nullable quantity strings.
 */
package com.fg.mdp.psi.classicgold.screen.portfolio.model

data class ListGold(
    var nameTitle: String? = null,

    var nameType: String? = null,

    var g965b: String? = null,

    var g999kg: String? = null,

    var g965g: String? = null,

    var g999g: String? = null
)
