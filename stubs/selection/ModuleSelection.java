// Stand-in for the module loader's selection result.
package selection;

public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int choice;
}
