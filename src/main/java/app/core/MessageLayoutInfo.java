/*
 * Wraps a default message, its layout string and its object table, and reads a flags integer
 * packed into the leading chars of the layout. zzb and zzc answer from individual flag bits.
 */
package app.core;

public final class MessageLayoutInfo implements MessageInfoProvider {

    public final ProtoMessage defaultInstance;
    public final String layout;
    public final Object[] objects;
    public final int flags;

    public MessageLayoutInfo(ProtoMessage defaultInstance, String layout, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.layout = layout;
        this.objects = objects;
        // Flags are packed into the leading chars: chars >= 0xD800 carry 13 bits each, the last one ends the value.
        char charAt = layout.charAt(0);
        if (charAt < '\ud800') {
            this.flags = charAt;
            return;
        }
        int result = charAt & 0x1fff;
        int index = 1;
        int shift = 13;
        while (true) {
            int nextIndex = index + 1;
            char next = layout.charAt(index);
            if (next >= '\ud800') {
                result |= (next & 0x1fff) << shift;
                shift += 13;
                index = nextIndex;
            } else {
                this.flags = next << shift | result;
                return;
            }
        }
    }

    public final String getLayout() {
        return this.layout;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    @Override
    public final ProtoMessage zza() {
        return this.defaultInstance;
    }

    @Override
    public final boolean zzb() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final int zzc() {
        // Bit 1 takes precedence over bit 4: flags 5 return 1, flags 4 return 3, and flags 0
        // return 2.
        if ((this.flags & 1) != 0) {
            return 1;
        }
        return (this.flags & 4) == 4 ? 3 : 2;
    }
}
