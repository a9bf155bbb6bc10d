// Stand-in for TaCZ's AttachmentData: an attachment's data definition (melee null if none).
package com.tacz.guns.resource.pojo.data.attachment;

public class AttachmentData {
    private final MeleeData meleeData;

    public AttachmentData(MeleeData meleeData) { this.meleeData = meleeData; }

    public MeleeData getMeleeData() { return meleeData; }
}
