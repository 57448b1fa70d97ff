package sections;

/**
 * Where a card sits on a page: the position of its section (row) and the section's name.
 */
public class SectionInfo {

    private final int position;
    private final String name;

    public SectionInfo(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getSectionName() {
        return name;
    }

    public int getSectionPosition() {
        return position;
    }

    /**
     * getPosition, getSectionPosition and getSectionIndex all return the same field.
     */
    public int getSectionIndex() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SectionInfo that = (SectionInfo) o;
        // Two null names count as equal.
        return position == that.position && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        // This hashes the same fields equals compares. For example, position 2 with a null name
        // gives 62.
        return 31 * position + (name != null ? name.hashCode() : 0);
    }
}
