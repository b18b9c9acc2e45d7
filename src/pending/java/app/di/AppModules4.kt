/*
 * Holds a module list built once from AppModuleSource, and getModules returns it.
 */
package app.di

import app.modules.AppModuleSource

private val modules = listOf(
    AppModuleSource.module(),
)

fun getModules() = modules
