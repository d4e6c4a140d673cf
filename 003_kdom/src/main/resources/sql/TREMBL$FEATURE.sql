# DISCOVERYdb's queries for TrEMBL features: the accession is a feature type's name in
# TREMBL__$FEATURETYPES (schema/TREMBL.xml); only types that some entry's features use are found.
[KEYWORD]
FIELD_ACCESSION SELECT DISTINCT t.name FROM TREMBL__$FEATURETYPES t, TREMBL__DATA__$FEATURES f WHERE f.AK_TREMBL__$FEATURETYPES__id=t.id AND %t.name% LIKE '@keyword@'
[LINKAGE_FROM]
LINK_FEATURE$:TREMBL SELECT f.AK_TREMBL__DATA__id, f.sequence_pro_start AS FIELD_SRC_X, f.sequence_pro_end AS FIELD_SRC_Y, f.comment AS FIELD_COMMENT FROM TREMBL__DATA__$FEATURES f, TREMBL__$FEATURETYPES t WHERE t.name='@FIELD_ACCESSION@' AND f.AK_TREMBL__$FEATURETYPES__id=t.id
