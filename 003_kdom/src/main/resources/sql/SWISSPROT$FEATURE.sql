# DISCOVERYdb's queries for Swiss-Prot features: the accession is a feature type's name in
# SWISSPROT__$FEATURETYPES (schema/SWISSPROT.xml); only types that some entry's features use are found.
[KEYWORD]
FIELD_ACCESSION SELECT DISTINCT t.name FROM SWISSPROT__$FEATURETYPES t, SWISSPROT__DATA__$FEATURES f WHERE f.AK_SWISSPROT__$FEATURETYPES__id=t.id AND %t.name% LIKE '@keyword@'
[LINKAGE_FROM]
LINK_FEATURE$:SWISSPROT SELECT f.AK_SWISSPROT__DATA__id, f.sequence_pro_start AS FIELD_SRC_X, f.sequence_pro_end AS FIELD_SRC_Y, f.comment AS FIELD_COMMENT FROM SWISSPROT__DATA__$FEATURES f, SWISSPROT__$FEATURETYPES t WHERE t.name='@FIELD_ACCESSION@' AND f.AK_SWISSPROT__$FEATURETYPES__id=t.id
