# DISCOVERYdb's queries for Swiss-Prot organelles: the accession is an organelle's name in
# SWISSPROT__$ORGANELLES (schema/SWISSPROT.xml); only organelles that some entry names are found.
[KEYWORD]
FIELD_ACCESSION SELECT DISTINCT t.name FROM SWISSPROT__$ORGANELLES t, SWISSPROT__DATA__$ORGANELLES o WHERE o.AK_SWISSPROT__$ORGANELLES__id=t.id AND %t.name% LIKE '@keyword@'
[LINKAGE_FROM]
LINK_ORGANELLE$:SWISSPROT SELECT o.AK_SWISSPROT__DATA__id, o.extra_information AS FIELD_COMMENT FROM SWISSPROT__DATA__$ORGANELLES o, SWISSPROT__$ORGANELLES t WHERE t.name='@FIELD_ACCESSION@' AND o.AK_SWISSPROT__$ORGANELLES__id=t.id
