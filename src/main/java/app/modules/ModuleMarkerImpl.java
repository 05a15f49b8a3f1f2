/*
 * An empty implementation of ModuleManager.ModuleMarker that adds no members.
 */
package app.modules;

public class ModuleMarkerImpl implements ModuleManager.ModuleMarker {


}
