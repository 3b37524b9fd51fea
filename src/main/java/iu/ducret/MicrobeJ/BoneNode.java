package iu.ducret.MicrobeJ;

import java.util.ArrayList;

/**
 * A skeleton pixel where bones meet: a tip (one bone) or a fork (several). Nodes are compared by
 * identity, since their bone list changes while the graph is cleaned.
 */
public class BoneNode extends ArrayList<Bone> {

    public int x, y;

    private static final long serialVersionUID = 1L;

    public BoneNode(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Number of active bones at this node.
     */
    public int count() {
        int n = 0;
        for (Bone b : this)
            if (b != null && b.isActive())
                n++;
        return n;
    }

    /**
     * The index-th active bone, or null.
     */
    public Bone getActive(int index) {
        int n = 0;
        for (Bone b : this)
            if (b != null && b.isActive() && n++ == index)
                return b;
        return null;
    }

    public Bone[] toArray() {
        // All entries, null ones included.
        return toArray(false);
    }

    public Bone[] toArray(boolean activeOnly) {
        ArrayList<Bone> list = new ArrayList<Bone>();
        for (Bone b : this)
            if (!activeOnly || (b != null && b.isActive()))
                list.add(b);
        return list.toArray(new Bone[0]);
    }

    @Override
    public boolean equals(Object o) {
        // Keeps a node findable in lists and hash sets whatever bones it holds.
        return this == o;
    }

    @Override
    public int hashCode() {
        // Agrees with equals and stays fixed while bones are added or removed.
        return System.identityHashCode(this);
    }
}
