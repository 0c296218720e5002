// Stand-in for the ButterKnife runtime (not served by a registry): the binding's release handle.
package butterknife;

public interface Unbinder {

    Unbinder EMPTY = () -> { };

    void unbind();
}
