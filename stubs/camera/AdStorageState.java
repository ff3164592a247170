// Stand-in for the consent library's ad storage state.
package camera;

public enum AdStorageState { EMPTY }
