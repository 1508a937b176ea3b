// Stand-in for the protector's runtime (np.dcc.protect.EntryPoint), which is not here. Its stub
// bound a class's native methods; those methods have Kotlin bodies now, so nothing is left to bind.
package np.dcc.protect;

public class EntryPoint {
    public static void stub(int classIndex) {
    }
}
