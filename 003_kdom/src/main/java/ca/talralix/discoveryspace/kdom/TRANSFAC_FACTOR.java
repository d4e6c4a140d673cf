/*
 * Defines the TRANSFAC record types for transcription factors, cells, factor classes and
 * classification entries. Each is a TRANSFAC subclass whose static initializer builds its field
 * descriptors, link definitions and keyword-search actions once, when the class loads. Instances
 * share those per-class descriptors: getActions hands back the class-wide action array, and
 * identity gives a fixed display label. Link definitions name their link class and a record class
 * as strings. Three link subclasses supply verbs, and two of them reorder their ends on read, so a
 * factor comes before its gene and a shallower classification comes before a deeper one when their
 * depths differ. A cached String and Integer class object, loaded through classForName, is shared
 * by all four static initializers.
 */
package ca.talralix.discoveryspace.kdom;

import ca.talralix.kdom.BiologicalAction;
import ca.talralix.kdom.BiologicalData;
import ca.talralix.kdom.BiologicalDuplicateException;
import ca.talralix.kdom.BiologicalField;
import ca.talralix.kdom.BiologicalLinkDefinition;
import ca.talralix.kdom.BiologicalPropertyValue;
import ca.talralix.kdom.HierarchyLink;
import ca.talralix.kdom.RelatedLink;

/**
 * A TRANSFAC record for a transcription factor. The nested record and link classes live inside it
 * and reuse its cached class objects and its classForName helper.
 */
public class
        TRANSFAC_FACTOR
        extends TRANSFAC {
    /**
     * Class-wide search actions shared by every factor instance. It is assigned once, as the last
     * step of the static initializer, after every field it refers to exists.
     */
    private static BiologicalAction[] __ACTIONS;

    /**
     * Relies on the implicit no-argument superclass constructor; nothing here assigns an
     * accession.
     */
    public
            TRANSFAC_FACTOR() {
    }

    /**
     * Hands the accession to the TRANSFAC constructor, which is where any
     * BiologicalDuplicateException comes from; nothing else is done here.
     */
    public
            TRANSFAC_FACTOR( final Object ACCESSION )
            throws BiologicalDuplicateException {
        super( ACCESSION );
    }

    /**
     * Returns the shared array itself, not a copy, so every factor instance hands out the same 13
     * actions, and a caller that writes into the array changes it for all of them.
     */
    public BiologicalAction[] getActions() {
        return TRANSFAC_FACTOR.__ACTIONS;
    }

    /**
     * Fixed label, the same for every instance whatever its data.
     */
    public String identity() {
        return "Transfac Transcription Factor";
    }

    /**
     * Lazily filled caches of the String and Integer class objects. The first initializer
     * expression that finds one null loads it through classForName and stores it, and later
     * expressions just read it. They are package-private and also read by the nested classes, so
     * touching them from a nested initializer first forces this class to initialize.
     */
    static Class
            stringClass,
            integerClass;

    /**
     * Each final field below must be assigned exactly once in the static block that follows; the
     * actions array is built after them because it reads them.
     */
    public final static BiologicalField FIELD_ACCESSION;
    public final static BiologicalField FIELD_CELL_SPECIFICITY_POSITIVE;
    public final static BiologicalField FIELD_CELL_SPECIFICITY_NEGATIVE;
    public final static BiologicalField FIELD_EXPRESSION;
    public final static BiologicalField FIELD_GENERAL_FEATURES;
    public final static BiologicalField FIELD_STRUCTURAL_FEATURES;
    public final static BiologicalField FIELD_FUNCTIONAL_FEATURES;
    public final static BiologicalField FIELD_HOMOLOGUES;
    public final static BiologicalField FIELD_INFO;
    public final static BiologicalField FIELD_PROTEIN_SEQUENCE;
    public final static BiologicalField FIELD_SYNONYMS;
    public final static BiologicalField FIELD_TAXONOMY;
    public final static BiologicalLinkDefinition LINK_ENCODING_GENE;
    public final static BiologicalLinkDefinition LINK_INTERACTING_FACTOR;
    public final static BiologicalLinkDefinition LINK_MATRIX;
    public final static BiologicalLinkDefinition LINK_FLYBASE;
    public final static BiologicalLinkDefinition LINK_PATHODB;
    public final static BiologicalLinkDefinition LINK_PDB;
    public final static BiologicalLinkDefinition LINK_PIR;
    public final static BiologicalLinkDefinition LINK_RSNP;
    public final static BiologicalLinkDefinition LINK_SMART;
    public final static BiologicalLinkDefinition LINK_SWISSPROT;
    public final static BiologicalLinkDefinition LINK_TRANSCOMPEL;

    static {
        (
                FIELD_ACCESSION = (BiologicalField) TRANSFAC.FIELD_ACCESSION.clone()
        ).setFieldDataType( TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass );
        // The accession field is a clone of the TRANSFAC one, so the String retyping and this
        // lookup template are set on the copy rather than on the TRANSFAC field object itself.
        TRANSFAC_FACTOR.FIELD_ACCESSION.setURL( "http://transfac.gbf.de/cgi-bin/qt/getEntry.pl?@FIELD_ACCESSION@" );
        // The descriptive fields are all String-typed and built the same way: a display name, the
        // cached String class, and false as the third argument.
        FIELD_CELL_SPECIFICITY_POSITIVE = BiologicalField.createField(
                "Positive Cell Specificity",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_CELL_SPECIFICITY_NEGATIVE = BiologicalField.createField(
                "Negative Cell Specificity",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_EXPRESSION = BiologicalField.createField(
                "Expression",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_GENERAL_FEATURES = BiologicalField.createField(
                "General Features",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_STRUCTURAL_FEATURES = BiologicalField.createField(
                "Structural Features",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_FUNCTIONAL_FEATURES = BiologicalField.createField(
                "Functional Features",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_HOMOLOGUES = BiologicalField.createField(
                "Homologues",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_INFO = BiologicalField.createField(
                "General Information",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_PROTEIN_SEQUENCE = BiologicalField.createField(
                "Protein Sequence",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_SYNONYMS = BiologicalField.createField(
                "Synonyms",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        FIELD_TAXONOMY = BiologicalField.createField(
                "Taxonomy",
                TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                false
        );
        // The first string names the link class in binary form, with '$' before the nested class
        // name; the second names a record class and the third is a display label. This one pairs
        // factors with TRANSFAC_GENE records through EncodingGeneLink.
        LINK_ENCODING_GENE = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$EncodingGeneLink",
                "ca.talralix.discoveryspace.kdom.TRANSFAC_GENE",
                "Encoding Gene"
        );
        // Pairs factors with other factors through InteractingFactorLink, which adds nothing to
        // RelatedLink except its verb.
        LINK_INTERACTING_FACTOR = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$InteractingFactorLink",
                "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR",
                "Interacting Factor"
        );
        // The remaining definitions use the generic RelatedLink, or EquivalentLink for SwissProt
        // and TRANSCOMPEL, and carry no label, so they call the two-argument createDefinition.
        LINK_MATRIX = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.TRANSFAC_MATRIX"
        );
        LINK_FLYBASE = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.FLYBASE"
        );
        LINK_PATHODB = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.PATHODB"
        );
        LINK_PDB = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.PDB"
        );
        LINK_PIR = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.PIR"
        );
        LINK_RSNP = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.RSNP"
        );
        LINK_SMART = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.RelatedLink",
                "ca.talralix.discoveryspace.kdom.SMART"
        );
        LINK_SWISSPROT = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.EquivalentLink",
                "ca.talralix.discoveryspace.kdom.SWISSPROT"
        );
        LINK_TRANSCOMPEL = BiologicalLinkDefinition.createDefinition(
                "ca.talralix.kdom.EquivalentLink",
                "ca.talralix.discoveryspace.kdom.TRANSCOMPEL"
        );
        // Thirteen keyword searches: the accession, the annotation field inherited from ROOT, then
        // every other factor field. It is built last so each referenced field is already assigned;
        // a field missing from this list gets no search action here.
        TRANSFAC_FACTOR.__ACTIONS = (
                new BiologicalAction[] {
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_ACCESSION ),
                        KeywordSearchAction.createAction( ROOT.FIELD_ANNOTATION ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_CELL_SPECIFICITY_POSITIVE ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_CELL_SPECIFICITY_NEGATIVE ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_EXPRESSION ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_GENERAL_FEATURES ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_FUNCTIONAL_FEATURES ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_STRUCTURAL_FEATURES ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_HOMOLOGUES ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_INFO ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_PROTEIN_SEQUENCE ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_SYNONYMS ),
                        KeywordSearchAction.createAction( TRANSFAC_FACTOR.FIELD_TAXONOMY )
                }
        );
    }

    /**
     * A RelatedLink between two factors whose only addition is its verb. The three constructors
     * pass their arguments straight up, so any BiologicalDuplicateException and the handling of
     * SUPPRESS_CHECKS come from RelatedLink.
     */
    public static class InteractingFactorLink
            extends RelatedLink {
        public
                InteractingFactorLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET );
        }

        public
                InteractingFactorLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET,
                        final BiologicalPropertyValue[] PROPERTIES
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET, PROPERTIES );
        }

        public
                InteractingFactorLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET,
                        final BiologicalPropertyValue[] PROPERTIES,
                        final boolean SUPPRESS_CHECKS
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET, PROPERTIES, SUPPRESS_CHECKS );
        }

        /**
         * Fixed phrase for this link; unlike the encoding link, the two ends are returned in their
         * stored order.
         */
        public String getVerb() {
            return "interacts with";
        }
    }

    /**
     * A HierarchyLink between a factor and its encoding gene whose getters reorder the ends on
     * read. When one end is a TRANSFAC_GENE and the other a TRANSFAC_FACTOR, the order in which
     * they were stored does not change what getInitiator and getTarget return.
     */
    public static class EncodingGeneLink
            extends HierarchyLink {
        public
                EncodingGeneLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET );
        }

        public
                EncodingGeneLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET,
                        final BiologicalPropertyValue[] PROPERTIES
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET, PROPERTIES );
        }

        public
                EncodingGeneLink(
                        final BiologicalLinkDefinition DEFINITION,
                        final BiologicalData INITIATOR,
                        final BiologicalData TARGET,
                        final BiologicalPropertyValue[] PROPERTIES,
                        final boolean SUPPRESS_CHECKS
                )
                throws BiologicalDuplicateException {
            super( DEFINITION, INITIATOR, TARGET, PROPERTIES, SUPPRESS_CHECKS );
        }

        /**
         * Matches the order the getters below produce: factor, encoded by, gene.
         */
        public String getVerb() {
            return "encoded by";
        }

        /**
         * Returns the stored target if it is a TRANSFAC_GENE, otherwise the stored initiator. For
         * a link stored as gene then factor, the target is the factor, so the gene in the
         * initiator slot comes back.
         */
        public BiologicalData getTarget() {
            final BiologicalData OBJECT = super.getTarget();
            return OBJECT instanceof TRANSFAC_GENE ? OBJECT : super.getInitiator();
        }

        /**
         * Mirror of getTarget keyed on TRANSFAC_FACTOR: keeps the stored initiator if it is a
         * factor, else returns the stored target. With the gene stored first and the factor
         * second, this returns the factor, which completes the swap.
         */
        public BiologicalData getInitiator() {
            final BiologicalData OBJECT = super.getInitiator();
            return OBJECT instanceof TRANSFAC_FACTOR ? OBJECT : super.getTarget();
        }
    }

    /**
     * Loads a class by name for the caches above. It turns the checked ClassNotFoundException into
     * a NoClassDefFoundError so it can be used inside static initializer expressions, which may
     * not throw checked exceptions.
     */
    static Class classForName( final String NAME ) {
        try {
            return Class.forName( NAME );
        } catch ( final ClassNotFoundException CAUGHT ) {
            // The error keeps only the message of the caught exception, not the exception itself
            // as a cause.
            throw new NoClassDefFoundError( CAUGHT.getMessage() );
        }
    }

    /**
     * Cell records follow the factor pattern with an accession field, two String fields and four
     * search actions, but define no links.
     */
    public static class TRANSFAC_CELL
            extends TRANSFAC {
        public
                TRANSFAC_CELL() {
        }

        public
                TRANSFAC_CELL( final Object ACCESSION )
                throws BiologicalDuplicateException {
            super( ACCESSION );
        }

        /**
         * Returns this class's own array; the private static field declared here hides the outer
         * one of the same name, so cells and factors do not share actions.
         */
        public BiologicalAction[] getActions() {
            return TRANSFAC_CELL.__ACTIONS;
        }

        public String identity() {
            return "Transfac Cell";
        }

        /**
         * The cell accession clone is retyped to Integer, unlike the String accessions of the
         * other three records, and it gets no lookup URL.
         */
        public final static BiologicalField FIELD_ACCESSION;
        public final static BiologicalField FIELD_FACTOR;
        public final static BiologicalField FIELD_INFO;
        private static BiologicalAction[] __ACTIONS;

        static {
            (
                    FIELD_ACCESSION = (BiologicalField) TRANSFAC.FIELD_ACCESSION.clone()
            ).setFieldDataType( TRANSFAC_FACTOR.integerClass == null ? TRANSFAC_FACTOR.integerClass = classForName( "java.lang.Integer" ) : TRANSFAC_FACTOR.integerClass );
            FIELD_FACTOR = BiologicalField.createField(
                    "Factor",
                    TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                    false
            );
            FIELD_INFO = BiologicalField.createField(
                    "General Information",
                    TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                    false
            );
            // Four searches: accession, the ROOT annotation, factor and information, built after
            // the three fields are assigned.
            TRANSFAC_CELL.__ACTIONS = (
                    new BiologicalAction[] {
                            KeywordSearchAction.createAction( TRANSFAC_CELL.FIELD_ACCESSION ),
                            KeywordSearchAction.createAction( ROOT.FIELD_ANNOTATION ),
                            KeywordSearchAction.createAction( TRANSFAC_CELL.FIELD_FACTOR ),
                            KeywordSearchAction.createAction( TRANSFAC_CELL.FIELD_INFO )
                    }
            );
        }
    }

    /**
     * Factor-class records have a String accession with the same lookup template as the factor,
     * two String fields and four generic RelatedLink definitions.
     */
    public static class TRANSFAC_CLASS
            extends TRANSFAC {
        public
                TRANSFAC_CLASS() {
        }

        public
                TRANSFAC_CLASS( final Object ACCESSION )
                throws BiologicalDuplicateException {
            super( ACCESSION );
        }

        public BiologicalAction[] getActions() {
            return TRANSFAC_CLASS.__ACTIONS;
        }

        public String identity() {
            return "Transfac Class";
        }

        public final static BiologicalField FIELD_ACCESSION;
        public final static BiologicalField FIELD_COMMENT;
        public final static BiologicalField FIELD_INFO;
        public final static BiologicalLinkDefinition LINK_FACTORS;
        public final static BiologicalLinkDefinition LINK_CLASSIFICATION;
        public final static BiologicalLinkDefinition LINK_MEDLINE;
        public final static BiologicalLinkDefinition LINK_PROSITE;
        private static BiologicalAction[] __ACTIONS;

        static {
            (
                    FIELD_ACCESSION = (BiologicalField) TRANSFAC.FIELD_ACCESSION.clone()
            ).setFieldDataType( TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass );
            TRANSFAC_CLASS.FIELD_ACCESSION.setURL( "http://transfac.gbf.de/cgi-bin/qt/getEntry.pl?@FIELD_ACCESSION@" );
            FIELD_COMMENT = BiologicalField.createField(
                    "Comment",
                    TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                    false
            );
            FIELD_INFO = BiologicalField.createField(
                    "General Information",
                    TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass,
                    false
            );
            // Links a class to factors and to classification entries; the nested classification
            // type is named in binary form with '$', as the link classes are above.
            LINK_FACTORS = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.kdom.RelatedLink",
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR"
            );
            LINK_CLASSIFICATION = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.kdom.RelatedLink",
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$TRANSFAC_CLASSIFICATION"
            );
            LINK_MEDLINE = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.kdom.RelatedLink",
                    "ca.talralix.discoveryspace.kdom.MEDLINE"
            );
            LINK_PROSITE = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.kdom.RelatedLink",
                    "ca.talralix.discoveryspace.kdom.PROSITE"
            );
            // Same four-search shape as the cell: accession, ROOT annotation, comment and
            // information.
            TRANSFAC_CLASS.__ACTIONS = (
                    new BiologicalAction[] {
                            KeywordSearchAction.createAction( TRANSFAC_CLASS.FIELD_ACCESSION ),
                            KeywordSearchAction.createAction( ROOT.FIELD_ANNOTATION ),
                            KeywordSearchAction.createAction( TRANSFAC_CLASS.FIELD_COMMENT ),
                            KeywordSearchAction.createAction( TRANSFAC_CLASS.FIELD_INFO )
                    }
            );
        }
    }

    /**
     * Classification entries whose links are ordered by accession depth, counted in dots. Their
     * only field of their own is the accession, with two link definitions.
     */
    public static class TRANSFAC_CLASSIFICATION
            extends TRANSFAC {
        public
                TRANSFAC_CLASSIFICATION() {
        }

        /**
         * Like the other records, passes the accession up; any duplicate exception comes from
         * TRANSFAC.
         */
        public
                TRANSFAC_CLASSIFICATION( final Object ACCESSION )
                throws BiologicalDuplicateException {
            super( ACCESSION );
        }

        public BiologicalAction[] getActions() {
            return TRANSFAC_CLASSIFICATION.__ACTIONS;
        }

        public String identity() {
            return "Transfac Classification";
        }

        public final static BiologicalField FIELD_ACCESSION;
        public final static BiologicalLinkDefinition LINK_CLASSIFICATION_PARENT;
        public final static BiologicalLinkDefinition LINK_CLASSIFICATION_CHILD;
        private static BiologicalAction[] __ACTIONS;

        static {
            (
                    FIELD_ACCESSION = (BiologicalField) TRANSFAC.FIELD_ACCESSION.clone()
            ).setFieldDataType( TRANSFAC_FACTOR.stringClass == null ? TRANSFAC_FACTOR.stringClass = classForName( "java.lang.String" ) : TRANSFAC_FACTOR.stringClass );
            TRANSFAC_CLASSIFICATION.FIELD_ACCESSION.setURL( "http://transfac.gbf.de/cgi-bin/qt/getEntry.pl?@FIELD_ACCESSION@" );
            // The parent and child definitions share the link class and the record type and differ
            // only in label. Which end is the parent is settled at read time by
            // ClassificationLink, not by which definition was used.
            LINK_CLASSIFICATION_PARENT = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$TRANSFAC_CLASSIFICATION$ClassificationLink",
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$TRANSFAC_CLASSIFICATION",
                    "Parent Classification"
            );
            LINK_CLASSIFICATION_CHILD = BiologicalLinkDefinition.createDefinition(
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$TRANSFAC_CLASSIFICATION$ClassificationLink",
                    "ca.talralix.discoveryspace.kdom.TRANSFAC_FACTOR$TRANSFAC_CLASSIFICATION",
                    "Child Classification"
            );
            // Only two searches, since the accession is the sole field this class declares.
            TRANSFAC_CLASSIFICATION.__ACTIONS = (
                    new BiologicalAction[] {
                            KeywordSearchAction.createAction( TRANSFAC_CLASSIFICATION.FIELD_ACCESSION ),
                            KeywordSearchAction.createAction( ROOT.FIELD_ANNOTATION )
                    }
            );
        }

        /**
         * A HierarchyLink between two classification entries whose getters order the ends by
         * accession depth. When depths differ, the shallower one is put first, so the link reads
         * as parent of child whichever way it was stored. Both ends must carry a non-null
         * accession property, because each getter calls toString on it.
         */
        public static final class ClassificationLink
                extends HierarchyLink {
            public ClassificationLink(
                    final BiologicalLinkDefinition DEFINITION,
                    final BiologicalData INITIATOR,
                    final BiologicalData TARGET
            )
                    throws BiologicalDuplicateException {
                super( DEFINITION, INITIATOR, TARGET );
            }

            public ClassificationLink(
                    final BiologicalLinkDefinition DEFINITION,
                    final BiologicalData INITIATOR,
                    final BiologicalData TARGET,
                    final BiologicalPropertyValue[] PROPERTIES
            )
                    throws BiologicalDuplicateException {
                super( DEFINITION, INITIATOR, TARGET, PROPERTIES );
            }

            public ClassificationLink(
                    final BiologicalLinkDefinition DEFINITION,
                    final BiologicalData INITIATOR,
                    final BiologicalData TARGET,
                    final BiologicalPropertyValue[] PROPERTIES,
                    final boolean SUPPRESS_CHECKS
            )
                    throws BiologicalDuplicateException {
                super( DEFINITION, INITIATOR, TARGET, PROPERTIES, SUPPRESS_CHECKS );
            }

            public String getVerb() {
                return "parent of";
            }

            /**
             * Returns the deeper end. The stored target is returned only when it is strictly
             * deeper; otherwise the stored initiator is. Example: initiator 1.2.3 (rank 2) and
             * target 1.2 (rank 1) give 1 > 2 false, so the stored initiator 1.2.3 comes back as
             * the child.
             */
            public BiologicalData getTarget() {
                final int RANK_1 = calculateRank(
                        super.getTarget().getProperty(
                                TRANSFAC_CLASSIFICATION.FIELD_ACCESSION
                        ).toString()
                );
                final int RANK_2 = calculateRank(
                        super.getInitiator().getProperty(
                                TRANSFAC_CLASSIFICATION.FIELD_ACCESSION
                        ).toString()
                );
                if ( RANK_1 > RANK_2 ) {
                    return super.getTarget();
                } else {
                    return super.getInitiator();
                }
            }

            /**
             * Returns the shallower end by the opposite test: the stored target only when the
             * stored initiator is strictly deeper. With the same example, 2 > 1, so the stored
             * target 1.2 is returned as the parent; equal depths keep the stored initiator.
             */
            public BiologicalData getInitiator() {
                final int RANK_1 = calculateRank(
                        super.getTarget().getProperty(
                                TRANSFAC_CLASSIFICATION.FIELD_ACCESSION
                        ).toString()
                );
                final int RANK_2 = calculateRank(
                        super.getInitiator().getProperty(
                                TRANSFAC_CLASSIFICATION.FIELD_ACCESSION
                        ).toString()
                );
                if ( RANK_2 > RANK_1 ) {
                    return super.getTarget();
                } else {
                    return super.getInitiator();
                }
            }

            // depth of a classification accession: the number of '.' separators it contains
            private int calculateRank( final String CLASSIFICATION ) {
                final char[] DATA = CLASSIFICATION.toCharArray();
                int count = 0;
                // Example: "1.2.3" has two dots, so its rank is 2, and a string without any dot
                // gives 0.
                for ( int index = 0; index < DATA.length; ++index ) {
                    if ( DATA[index] == '.' ) ++count;
                }
                return count;
            }
        }
    }
}
