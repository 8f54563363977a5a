/*
 * Enumerates the NPC profiles, each holding a short id, a translation key for its display name and
 * a base key for its dialogue lines. Dialogue keys are formed on demand by appending a dot and an
 * index. The texture location is derived from the id under the daltevel namespace, so changing an
 * id changes which texture file is expected. For MIKU, dialogueKey(2) gives
 * "dialogue.daltevel.miku.2" and texture() gives daltevel:textures/entity/miku.png.
 */
package fr.daltevel.entity;

import net.minecraft.resources.ResourceLocation;

public enum DaltevelNpcProfile {
    MIKU("miku", "entity.daltevel.miku", "dialogue.daltevel.miku"),
    RIN("rin", "entity.daltevel.rin", "dialogue.daltevel.rin"),
    LEN("len", "entity.daltevel.len", "dialogue.daltevel.len"),
    LUKA("luka", "entity.daltevel.luka", "dialogue.daltevel.luka"),
    MEIKO("meiko", "entity.daltevel.meiko", "dialogue.daltevel.meiko"),
    KAITO("kaito", "entity.daltevel.kaito", "dialogue.daltevel.kaito"),
    ICHIKA("ichika", "entity.daltevel.ichika", "dialogue.daltevel.ichika"),
    SAKI("saki", "entity.daltevel.saki", "dialogue.daltevel.saki"),
    HONAMI("honami", "entity.daltevel.honami", "dialogue.daltevel.honami"),
    SHIHO("shiho", "entity.daltevel.shiho", "dialogue.daltevel.shiho"),
    MINORI("minori", "entity.daltevel.minori", "dialogue.daltevel.minori"),
    HARUKA("haruka", "entity.daltevel.haruka", "dialogue.daltevel.haruka"),
    AIRI("airi", "entity.daltevel.airi", "dialogue.daltevel.airi"),
    SHIZUKU("shizuku", "entity.daltevel.shizuku", "dialogue.daltevel.shizuku"),
    KOHANE("kohane", "entity.daltevel.kohane", "dialogue.daltevel.kohane"),
    AN("an", "entity.daltevel.an", "dialogue.daltevel.an"),
    AKITO("akito", "entity.daltevel.akito", "dialogue.daltevel.akito"),
    TOYA("toya", "entity.daltevel.toya", "dialogue.daltevel.toya"),
    TSUKASA("tsukasa", "entity.daltevel.tsukasa", "dialogue.daltevel.tsukasa"),
    EMU("emu", "entity.daltevel.emu", "dialogue.daltevel.emu"),
    NENE("nene", "entity.daltevel.nene", "dialogue.daltevel.nene"),
    RUI("rui", "entity.daltevel.rui", "dialogue.daltevel.rui"),
    KANADE("kanade", "entity.daltevel.kanade", "dialogue.daltevel.kanade"),
    MAFUYU("mafuyu", "entity.daltevel.mafuyu", "dialogue.daltevel.mafuyu"),
    ENA("ena", "entity.daltevel.ena", "dialogue.daltevel.ena"),
    MIZUKI("mizuki", "entity.daltevel.mizuki", "dialogue.daltevel.mizuki");

    /**
     * Lowercase id that is reused as the texture file name, so it must stay valid inside a
     * resource path.
     */
    private final String id;
    private final String nameKey;
    private final String dialogueKey;

    DaltevelNpcProfile(String id, String nameKey, String dialogueKey) {
        this.id = id;
        this.nameKey = nameKey;
        this.dialogueKey = dialogueKey;
    }

    public String id() {
        return id;
    }

    public String nameKey() {
        return nameKey;
    }

    /**
     * There is no range check: any int, including zero or a negative, is appended as is, so the
     * caller decides which indices have translations.
     */
    public String dialogueKey(int index) {
        return dialogueKey + "." + index;
    }

    public ResourceLocation texture() {
        return ResourceLocation.fromNamespaceAndPath("daltevel", "textures/entity/" + id + ".png");
    }
}
